// Stand-in for MalisisCore's BasicScreen: only what this mod calls. A screen that may go back to
// the screen it was opened from when it closes.
package net.malisis.core.client.gui;

public abstract class BasicScreen extends MalisisGui {
    private final BasicScreen parent;
    private final boolean backToParent;

    public BasicScreen() {
        this(null, false);
    }

    public BasicScreen(BasicScreen parent, boolean backToParent) {
        this.parent = parent;
        this.backToParent = backToParent;
    }

    @Override
    public void close() {
        super.close();
        if (backToParent && parent != null)
            parent.display();
    }
}
