/*
 * Constants naming the database file and its schema version.
 */
package net.taltetro.android.db;

public class DB {
    public static final int VERSION = 1;
    public static final String NAME = "database.db";
}
