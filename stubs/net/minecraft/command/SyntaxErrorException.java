// Stand-in for Minecraft 1.12.2's SyntaxErrorException.
package net.minecraft.command;

public class SyntaxErrorException extends CommandException {
    public SyntaxErrorException(String message, Object... args) {
        super(message, args);
    }
}
