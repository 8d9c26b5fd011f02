package com.library.basemodels;

/** What a feed request hands back to its OnDataProcessed callback. */
public class Response {
}
