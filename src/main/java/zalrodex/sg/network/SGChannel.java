package zalrodex.sg.network;

import zalrodex.sg.BaseDataChannel;

/** The mod's network channels: a name of at most 20 characters each. */
public class SGChannel extends BaseDataChannel {

    public SGChannel(String name) {
        super(name);
    }
}
