/*
 * Empty common supertype for the CenterData, ClinicData, DepotData and DistrictData classes.
 */
package com.norvodex.secnicguid.entry;

public class BaseData {

}
