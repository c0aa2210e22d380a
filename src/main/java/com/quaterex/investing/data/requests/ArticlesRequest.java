/*
 * Pairs an mmt_id with a linked list of item id strings.
 */
package com.quaterex.investing.data.requests;

import java.util.LinkedList;

public class ArticlesRequest {
    public int mmt_id;
    public LinkedList<String> itemsIds;
}
