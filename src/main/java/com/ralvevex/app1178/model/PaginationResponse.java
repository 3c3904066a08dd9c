package com.ralvevex.app1178.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list. A Java model because Kotlin callers use both {@code isLast} and
 * {@code isLast()}, {@code data} and {@code getData()}.
 */
public class PaginationResponse<T> {
    @SerializedName("data")
    private List<T> data = new ArrayList<>();
    @SerializedName("isLast")
    private boolean isLast;

    public PaginationResponse(List<T> data, boolean isLast) {
        this.data = data;
        this.isLast = isLast;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isLast() {
        return isLast;
    }
}
