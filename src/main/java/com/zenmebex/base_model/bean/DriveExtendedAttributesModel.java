package com.zenmebex.base_model.bean;

import java.util.LinkedHashMap;

/**
 * Extended attributes of a drive. The app reads none of them; it keeps whatever the server sent,
 * key by key, so the same JSON goes back on the next upload.
 */
public class DriveExtendedAttributesModel extends LinkedHashMap<String, Object> {
}
