package com.zenmebex.base_model.response;

/**
 * Recorded locations of an account; same body as HistoryLocationResponse.
 */
public class PeopleHistoryLocationResponse extends HistoryLocationResponse {
}
