// Stand-in for Minecraft 1.12.2's WrongUsageException.
package net.minecraft.command;

public class WrongUsageException extends SyntaxErrorException {
    public WrongUsageException(String message, Object... args) {
        super(message, args);
    }

    @Override
    public String text() {
        return "Usage: " + super.text();
    }
}
