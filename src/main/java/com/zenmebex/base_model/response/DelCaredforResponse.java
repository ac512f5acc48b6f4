package com.zenmebex.base_model.response;

/**
 * The people lists as they stand after removing a cared-for person.
 */
public class DelCaredforResponse extends ListPeoplesResponse {
}
