// Constructor of src/main/java/app/bootstrap/ConfigReader.kt that fills the reader's fields with
// a list, an app.config.ConfigEntry (a class found nowhere) and a name; no caller. Moved here
// unchanged, out of the build.

import app.config.ConfigEntry
import app.json.RandomIds

    constructor(
        items: List<*>,
        entry: ConfigEntry,
        name: String
    ) {
        RandomIds.randomUuid()
        moshi = items
        values = entry
        broadcaster = name
    }

