/*
 * Holds one person's profile, their organization's details and a note as public string fields,
 * plus two result flags, in a Serializable object.
 */
package com.zalrovik.aboutnumber;

import java.io.Serializable;

/**
 * Serializable, so a whole profile can be put into a Bundle or Intent extra. Every field is public
 * and non-transient, so all of them are part of the serialized form.
 */
public class UserProfile implements Serializable
    {
        /**
         * The constructor sets each of these to an empty string, so a field that the data never
         * fills reads as "" rather than null.
         */
        public String email, bio, _profilePicUrl, connectionStatusLinkedIn, organizationLogoUrl,
                organizationTwitterProfilePicUrl, organizationAngellistProfilePicUrl, organizationFacebookUrl,
                organizationLinkedInUrl, organizationGithubUrl, organizationBlogUrl, organizationCity, organizationCountry,
                organizationAddress, organizationDescription, organizationAmountRaised, organizationMarketCap,
                organizationNoOfEmployees, organizationGoogleRank, organizationAlexaRank, organizationTwitterBio,
                organizationCompanyType, organizationUrl, organizationTwitterUrl, organizationAngellistUrl, organizationCrunchBaseUrl,
                jobTitle, jobCompany, city, country, organizationDisplayName, firstName, lastName, facebookUrl, linkedinUrl, googleUrl,
                twitterUrl, angellistUrl, githubUrl, userNoteText;
        /**
         * Boxed and left unset by the constructor, so both are null until assigned. Unboxing
         * either in a condition before then throws NullPointerException.
         */
        public Boolean gotResult, isResultTrue;

        /**
         * The only constructor takes no arguments, so callers fill the fields by assignment
         * afterwards.
         */
        public UserProfile() {
            this.email = "";
            this.bio = "";
            this._profilePicUrl = "";
            this.connectionStatusLinkedIn = "";
            this.organizationLogoUrl = "";
            this.organizationTwitterProfilePicUrl = "";
            this.organizationAngellistProfilePicUrl = "";
            this.organizationFacebookUrl = "";
            this.organizationLinkedInUrl = "";
            this.organizationGithubUrl = "";
            this.organizationBlogUrl = "";
            this.organizationCity = "";
            this.organizationCountry = "";
            this.organizationAddress = "";
            this.organizationDescription = "";
            this.organizationAmountRaised = "";
            this.organizationMarketCap = "";
            this.organizationNoOfEmployees = "";
            this.organizationGoogleRank = "";
            this.organizationAlexaRank = "";
            this.organizationTwitterBio = "";
            this.organizationCompanyType = "";
            this.organizationUrl = "";
            this.organizationTwitterUrl = "";
            this.organizationAngellistUrl = "";
            this.organizationCrunchBaseUrl = "";
            this.jobTitle = "";
            this.jobCompany = "";
            this.city = "";
            this.country = "";
            this.organizationDisplayName = "";
            this.firstName = "";
            this.lastName = "";
            this.facebookUrl = "";
            this.linkedinUrl = "";
            this.googleUrl = "";
            this.twitterUrl = "";
            this.angellistUrl = "";
            this.githubUrl = "";
            this.userNoteText = "";
        }
    }
