// Stand-in for the Outbrain SDK's feed item type, which is not in the tree: the vendored ItemPair
// pairs one with the widget response it came from, and names no member of it.
package com.fentario.OBSDK.items;

public interface FeedItem {
}
