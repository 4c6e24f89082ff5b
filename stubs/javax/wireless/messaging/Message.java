/*
 * Stand-in for the phone's Wireless Messaging API (WMA, JSR 120), which MicroEmulator 2.0.4 lacks
 * and no Maven package serves: only the members the game calls.
 */
package javax.wireless.messaging;

/**
 * Declares none of the real WMA Message members, such as getAddress.
 */
public interface Message {
}
