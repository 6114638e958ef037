/*
 * Describes one team as a mutable bean. It holds scalar details such as names, contact strings,
 * flag and logo values, plus nested CommonData objects for the stadium and for the trainer,
 * manager and league lists. It also holds a TeamStatData, a list of TeamProfileMatch entries and
 * an inner ClubAppData. Accessors store and return references as given; only the two name getters
 * substitute an empty string for null, while every other object getter can return null.
 */
package ru.pelrorex.api.team.object;

import java.util.List;

public class TeamInfoData {

    private int id;
    private int tag_id;
    private String name;
    private String name_latin;
    private String city;
    private String address;
    private String email;
    private String phone;
    /**
     * The int fields id, tag_id, basis_year and flag_id read as 0 until set, so 0 cannot be told
     * apart from an unset value.
     */
    private int basis_year;
    private String site;
    private int flag_id;
    private String flag_country;
    private String logo;
    private String big_logo;
    private CommonData stadium;
    /**
     * These lists are kept by reference: the getters return the same List object that was passed
     * to the setter, so a change made through either reference is seen by both.
     */
    private List<CommonData> trainers;
    private List<CommonData> managers;
    private List<CommonData> leagues;
    private TeamStatData stat;
    private List<TeamProfileMatch> matches;
    private ClubAppData apps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTagId() {
        return tag_id;
    }

    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        // Null is mapped to an empty string here, so callers can call String methods on the
        // result; after setName(null), getName() yields "" rather than null. getNameLatin follows
        // the same rule.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFlagId() {
        return flag_id;
    }

    public void setFlagId(int flag_id) {
        this.flag_id = flag_id;
    }

    public String getFlagCountry() {
        return flag_country;
    }

    public void setFlagCountry(String flag_country) {
        this.flag_country = flag_country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBasisYear() {
        return basis_year;
    }

    public void setBasisYear(int basis_year) {
        this.basis_year = basis_year;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBigLogo() {
        return big_logo;
    }

    public void setBigLogo(String big_logo) {
        this.big_logo = big_logo;
    }

    public CommonData getStadium() {
        return stadium;
    }

    public void setStadium(CommonData stadium) {
        this.stadium = stadium;
    }

    public List<CommonData> getTrainers() {
        return trainers;
    }

    public void setTrainers(List<CommonData> trainers) {
        this.trainers = trainers;
    }

    public List<CommonData> getLeagues() {
        return leagues;
    }

    public void setLeagues(List<CommonData> leagues) {
        this.leagues = leagues;
    }

    public TeamStatData getStat() {
        return stat;
    }

    public void setStat(TeamStatData stat) {
        this.stat = stat;
    }

    public String getNameLatin() {
        return name_latin == null ? "" : name_latin;
    }

    public void setNameLatin(String name_latin) {
        this.name_latin = name_latin;
    }

    public List<CommonData> getManagers() {
        return managers;
    }

    public void setManagers(List<CommonData> managers) {
        this.managers = managers;
    }

    public ClubAppData getApps() {
        return apps;
    }

    public void setApps(ClubAppData apps) {
        this.apps = apps;
    }

    public List<TeamProfileMatch> getMatches() {
        return matches;
    }

    public void setMatches(List<TeamProfileMatch> matches) {
        this.matches = matches;
    }

    /**
     * ClubAppData is an inner, non-static class, so each instance is bound to an enclosing
     * TeamInfoData and must be created from outside as outer.new ClubAppData(); its single String
     * reads null until set.
     */
    public class ClubAppData {

        private String android;

        public String getAndroid() {
            return android;
        }

        public void setAndroid(String android) {
            this.android = android;
        }
    }
}
