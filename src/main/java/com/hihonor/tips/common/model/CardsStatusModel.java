package com.hihonor.tips.common.model;

/**
 * The device cards' state, as DeviceCardViewModel posts it to its page.
 */
public class CardsStatusModel {
}
