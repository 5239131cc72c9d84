/*
 * Delivers every notice to every subscriber, because post does no filtering by tag. Each
 * subscriber must check the tag itself, and data may be null.
 */
package com.example.hhskj.hhs.timolib;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own notice board: post(data, tag) hands each notice to every registered subscriber
 * (the base activities and fragments), on the caller's thread.
 */
public class EventBus {
    public interface Subscriber {
        void onEventReceived(Object data, String tag);
    }

    private static EventBus instance;
    private final List<Subscriber> subscribers = new ArrayList<>();

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    /**
     * Registering the same subscriber twice is ignored, so it is called once per post. It stays
     * referenced until unregister is called.
     */
    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object data, String tag) {
        // Iterates over a copy so that a subscriber can register or unregister during delivery
        // without a ConcurrentModificationException. Such a change takes effect from the next
        // post.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onEventReceived(data, tag);
        }
    }
}
