// Stand-in for the device maker's awareness SDK type com.hihonor.awareness.client.serviceInterface.FenceEvent:
// the event of a fence whose state changed.
package com.hihonor.awareness.client.serviceInterface;

public class FenceEvent {
    private final AwarenessFence fence;

    public FenceEvent(AwarenessFence fence) {
        this.fence = fence;
    }

    public AwarenessFence getFence() {
        return fence;
    }
}
