/*
 * Stand-in for the maker's dynamic-animation library: the listener given to
 * SpringChain.addSpringListener, told of each new value of its spring.
 */
package com.hihonor.dynamicanimation;

public interface SpringChainListener extends DynamicAnimation.OnAnimationUpdateListener {
}
