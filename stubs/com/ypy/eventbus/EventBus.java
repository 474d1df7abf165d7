/*
 * Stand-in for com.ypy.eventbus.EventBus, which is not served: it hands each call on to
 * de.greenrobot:eventbus 2.4.0, whose onEvent/onEventMainThread subscriber methods it shares.
 */
package com.ypy.eventbus;

public class EventBus {
	private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());
	private final de.greenrobot.event.EventBus bus;

	private EventBus(de.greenrobot.event.EventBus bus) {
		this.bus = bus;
	}

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		bus.register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus.unregister(subscriber);
	}

	public void post(Object event) {
		bus.post(event);
	}
}
