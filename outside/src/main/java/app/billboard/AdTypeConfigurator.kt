// Branches of AdTypeConfigurator.kt that belong to other libraries or products, moved here unchanged (out of the build).


            else -> {
                // Throws ClassCastException for any input that is not a String.
                val e = value as String
                return "`" + e + "`"
            }
