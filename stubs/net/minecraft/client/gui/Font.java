/* Stand-in for Minecraft's Font: an empty handle; nothing is measured or drawn. */
package net.minecraft.client.gui;

public class Font {
}
