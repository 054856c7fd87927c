/*
 * The billboard config: the values the billboard config server sent, kept in TapsellStorage under
 * "billboard_config".
 */
package app.billboard

import app.bootstrap.ConfigReader
import app.bootstrap.TapsellStorage
import ir.tapsell.mediation.core.moshi.MoshiProvider

class BillboardConfigRequest(storage: TapsellStorage, moshi: MoshiProvider) :
    ConfigReader("billboard_config", storage, moshi)
