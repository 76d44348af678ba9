// Stand-in for Forge 1.12.2's Event base: cancellation and results as called.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Forge throws for events not marked cancelable; here any event may be cancelled.
     */
    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
