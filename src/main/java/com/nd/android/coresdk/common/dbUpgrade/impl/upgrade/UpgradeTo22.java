package com.nd.android.coresdk.common.dbUpgrade.impl.upgrade;

/**
 * Upgrade step into version 22: the tables get the columns their entity classes define.
 */
public class UpgradeTo22 extends TableColumnsUpgrade {
}
