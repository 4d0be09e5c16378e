package com.hihonor.framework.common;

/**
 * a simple class to mark the class loader used for loading this framework, thus, we can safely load
 * optional classes inside this framework.
 */
public class ClassLoaderAnchor {
}
