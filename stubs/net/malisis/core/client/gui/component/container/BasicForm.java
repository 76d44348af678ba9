// Stand-in for MalisisCore's BasicForm: only what this mod calls. A titled window that may be
// moved and closed.
package net.malisis.core.client.gui.component.container;

public class BasicForm extends BasicContainer {
    protected final String title;
    protected boolean movable, closable;

    public BasicForm(int width, int height, String title) {
        super(width, height);
        this.title = title;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }
}
