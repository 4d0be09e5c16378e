package com.hihonor.tips.common.data.bean;

/**
 * Request of the resource type mapping; the server answers the whole mapping, so it carries no
 * parameters.
 */
public class ResourceTypeReqBean {
}
