package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

/**
 * Upgrade step into version 30: the tables get the columns their entity classes define.
 */
public class UpgradeTo30 extends TableColumnsUpgrade {
}
