/*
 * Holds the unchangeable title, description and state text of one step, which the step view reads
 * to draw it.
 */
package com.selvara.view;

/**
 * One step of a VerticalStepView: a title, a description and its state ("PROCESSING", "ONLYONE",
 * "COMPLETED" or "DEFAULT"), which picks the colour of its dot.
 */
public class StepModel {
    private final String title;
    private final String description;
    private final String state;

    public StepModel(String title, String description, String state) {
        this.title = title;
        this.description = description;
        // The state is stored as given without any check, so an unknown value falls to whatever
        // default the step view uses.
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }
}
