// Stand-in for Minecraft 1.12.2's CommandException: a translatable error message.
package net.minecraft.command;

import net.minecraft.util.text.TextComponentTranslation;

public class CommandException extends Exception {
    private final Object[] errorObjects;

    public CommandException(String message, Object... args) {
        super(message);
        this.errorObjects = args;
    }

    /** The message as the player reads it. */
    public String text() {
        return new TextComponentTranslation(getMessage(), errorObjects).func_150260_c();
    }
}
