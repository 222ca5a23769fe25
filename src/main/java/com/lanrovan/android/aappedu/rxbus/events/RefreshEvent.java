/*
 * Has no fields, so receiving an instance is the whole message.
 */
package com.lanrovan.android.aappedu.rxbus.events;

public class RefreshEvent {
}
