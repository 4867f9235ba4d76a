/*
 * Subclasses Gson's TypeToken so that getType() returns the full generic
 * List<NanogridEpicSampleGroup>, which Gson needs to parse a group list.
 */
package com.selvara.zenmerel.activity;

import com.google.gson.reflect.TypeToken;
import com.selvara.okhttp.nanogrid.epic.model.NanogridEpicSampleGroup;

import java.util.List;

class GroupListType extends TypeToken<List<NanogridEpicSampleGroup>>{

    final GroupListCallback listCallback;

    GroupListType(GroupListCallback parent) {
        super();
        this.listCallback = parent;
    }
}
