/*
 * Stand-in for the maker's dynamic-animation library: how a spring parameter (stiffness or
 * damping) of the controlling spring of a chain passes on to a spring some places away from it.
 */
package com.hihonor.dynamicanimation;

public interface ParamTransfer<T> {
    T transfer(T controlValue, int distance);
}
