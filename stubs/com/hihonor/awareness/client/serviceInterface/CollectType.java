// Stand-in for the device maker's awareness SDK type com.hihonor.awareness.client.serviceInterface.CollectType:
// where an awareness collect gathers its data.
package com.hihonor.awareness.client.serviceInterface;

public enum CollectType {
    LOCAL_COLLECT(0);

    private final int type;

    CollectType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
