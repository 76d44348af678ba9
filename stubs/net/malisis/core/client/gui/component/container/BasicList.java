// Stand-in for MalisisCore's BasicList: only what this mod calls. A list of items, each shown by
// a component the factory makes; clicking a row selects its item, and a change of selection posts
// a SelectEvent once it is made.
package net.malisis.core.client.gui.component.container;

import java.util.ArrayList;
import java.util.List;

import net.malisis.core.client.gui.MalisisGui;
import net.malisis.core.client.gui.component.UIComponent;

public class BasicList<S> extends BasicContainer {
    public interface ItemComponentFactory<S> {
        ItemComponent<S> create(MalisisGui gui, BasicList<S> parent, S item);
    }

    private ItemComponentFactory<S> factory;
    private List<S> items = new ArrayList<>();
    private S selected;
    private int spacing;

    public BasicList(int width, int height) {
        super(width, height);
    }

    public void setItemComponentFactory(ItemComponentFactory<S> factory) {
        this.factory = factory;
    }

    public void setItemComponentSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setItems(List<S> items) {
        this.items = items;
        removeAll();
        int top = 0;
        for (S item : items) {
            ItemComponent<S> row = factory.create(getGui(), this, item);
            add(row);
            row.construct(getGui());
            row.setPosition(0, top);
            top += row.getHeight() + spacing;
        }
        if (!items.contains(selected))
            selected = null;
    }

    public S getSelectedItem() {
        return selected;
    }

    public void setSelectedItem(S item) {
        if (item == selected)
            return;
        selected = item;
        fireEvent(new SelectEvent<>(this));
    }

    public static class SelectEvent<S> extends UIComponent.ComponentEvent<BasicList<S>> {
        public SelectEvent(BasicList<S> list) {
            super(list);
        }
    }

    /** One row of the list: a container showing its item. */
    public static class ItemComponent<S> extends BasicContainer {
        protected final BasicList<S> list;
        protected final S item;

        public ItemComponent(MalisisGui gui, BasicList<S> parent, S item) {
            super(0, 0);
            this.gui = gui;
            this.list = parent;
            this.item = item;
        }

        protected void construct(MalisisGui gui) {
        }

        public boolean isSelected() {
            return list.getSelectedItem() == item;
        }

        @Override
        protected void onClick() {
            list.setSelectedItem(item);
        }
    }
}
