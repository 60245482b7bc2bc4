/*
 * Holds only ChannelItem, an immutable pair of a channel name and its description, both set once
 * in the constructor.
 */
package com.eldevex.jdsdk.adapter;

public class ChannelAdapter {
    public static class ChannelItem {
        private final String name;
        private final String description;

        public ChannelItem(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
