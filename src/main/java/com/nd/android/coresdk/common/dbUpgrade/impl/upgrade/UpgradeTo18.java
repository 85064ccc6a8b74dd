package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

/**
 * Upgrade step into version 18: the tables get the columns their entity classes define.
 */
public class UpgradeTo18 extends TableColumnsUpgrade {
}
