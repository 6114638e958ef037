/*
 * Playing positions for football, hockey and basketball. Each position has a number within its
 * sport, a full Russian name and an abbreviation. A static lookup turns a full name into its
 * abbreviation without regard to case.
 */
package ru.pelrorex.api;

public enum Amplua {

    FOOTBALL_GOALKEEPER(1,"Вратарь", "Вр"),
    FOOTBALL_DEFENDER(2, "Защитник", "Защ"),
    FOOTBALL_HALF_BACK(3,"Полузащитник", "ПЗ"),
    FOOTBALL_FORWARD(4,"Нападающий", "Нап"),

    HOCKEY_GOALKEEPER(1, "Вратарь", "Вр"),
    HOCKEY_DEFENDER(2, "Защитник", "Защ"),
    HOCKEY_FORWARD(3, "Нападающий", "Нап"),

    BASKET_POINT_GUARD(1, "Разыгрывающий", "РЗ"),
    BASKET_SHOOTING_GUARD(2, "Атакующий защитник", "АЗ"),
    BASKET_SMALL_FORWARD(3, "Легкий форвард", "ЛФ"),
    BASKET_POWER_FORWARD(4, "Тяжелый форвард", "ТФ"),
    BASKET_CENTER(5, "Центровой", "Цен");

    /**
     * The numbers restart at 1 for each sport, so a number alone does not identify a constant.
     */
    public int number;
    public String longName;
    public String shortName;


    private Amplua(int number, String longName, String shortName) {
        this.number = number;
        this.longName = longName;
        this.shortName = shortName;
    }

    /**
     * Scans values() in declaration order and returns the first match. Shared names such as
     * Вратарь give the same abbreviation in every sport, so the order does not change the result.
     * An unmatched name comes back unchanged, and a null argument throws NullPointerException from
     * toLowerCase.
     */
    public static String getShortNameByLongName(String longAmplua) {
        String shortAmplua = longAmplua;
        for (Amplua amplua: values()) {
            if (amplua.longName.toLowerCase().equals(longAmplua.toLowerCase())) {
                shortAmplua = amplua.shortName;
                break;
            }
        }
        return shortAmplua;
    }
}
