package com.hihonor.tips.common.data.bean;

/**
 * Request of the tip groups and their cards; the server answers every group, so it carries no
 * parameters.
 */
public class CardsReqBean {
}
