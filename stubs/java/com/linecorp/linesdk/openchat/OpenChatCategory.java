// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served: the open chat categories
// a user can pick, in the order the category dialog lists them.
package com.linecorp.linesdk.openchat;

public enum OpenChatCategory {
    NotSelected,
    School,
    Friend,
    Company,
    Organization,
    Region,
    Baby,
    Sports,
    Game,
    Book,
    Movies,
    Photo,
    Art,
    Animation,
    Music,
    Tv,
    Celebrity,
    Food,
    Travel,
    Pet,
    Car,
    Fashion,
    Health,
    Finance,
    Study,
    Etc
}
