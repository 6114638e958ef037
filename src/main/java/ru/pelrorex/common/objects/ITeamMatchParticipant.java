/*
 * Gives the score, the penalty score and the tag id; the tag id is a string here.
 */
package ru.pelrorex.common.objects;

/**
 * One side of a match, as MatchHelper compares them.
 */
public interface ITeamMatchParticipant {
    int getScore();

    int getPenaltyScore();

    String getTagId();
}
