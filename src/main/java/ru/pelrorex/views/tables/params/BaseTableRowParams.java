package ru.pelrorex.views.tables.params;

/**
 * Data of one table row that its cells do not show (the row's player, team or match); handed to
 * the row click listener. Subclasses add the fields their table needs.
 */
public class BaseTableRowParams {
}
