package com.norvobex.common.entity.list;

import com.norvobex.common.entity.Status;

import java.util.ArrayList;

/**
 * A page of the timeline, as the cache keeps it.
 */
public class StatusList {

    /**
     * Starts empty so an empty page can still be iterated.
     */
    public ArrayList<Status> statuses = new ArrayList<>();
    /**
     * Kept apart from statuses.size(); nothing here keeps them in step.
     */
    public int total_number;
}
