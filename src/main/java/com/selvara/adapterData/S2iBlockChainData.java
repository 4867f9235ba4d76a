/*
 * An immutable title-and-content pair for one blockchain line, set once in the constructor and
 * only read afterwards.
 */
package com.selvara.adapterData;

/**
 * One line of the blockchain screen: a title and its content.
 */
public class S2iBlockChainData {
    private final String title;
    private final String content;

    public S2iBlockChainData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
