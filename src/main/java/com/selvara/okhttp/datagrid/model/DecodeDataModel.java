package com.selvara.okhttp.datagrid.model;

import java.io.Serializable;

/**
 * Decoded data of a seal code.
 */
public class DecodeDataModel implements Serializable {
}
