// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

public final class MutableComponent implements Component {
  private final String text;
  private Style style;

  MutableComponent(String text, Style style) {
    this.text = text;
    this.style = style;
  }

  public String getString() { return text; }
  public Style getStyle() { return style; }
  public MutableComponent copy() { return new MutableComponent(text, style); }

  public MutableComponent setStyle(Style style) {
    this.style = style;
    return this;
  }
}
