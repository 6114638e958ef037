package ru.pelrorex.api.team.object;

/**
 * One player of a team's squad; the squad export gives players in the player profile shape (id,
 * tag_id, name, number, amplua, ...).
 */
public class LineupPlayerData extends PlayerInfoData {
}
