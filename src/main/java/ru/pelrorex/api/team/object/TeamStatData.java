package ru.pelrorex.api.team.object;

import java.util.List;

/**
 * A team's summary statistics: its current form, the results of its last matches.
 */
public class TeamStatData {
    private List<TeamCurrentFormData> current_form;

    public List<TeamCurrentFormData> getCurrentForm() {
        return current_form;
    }
}
