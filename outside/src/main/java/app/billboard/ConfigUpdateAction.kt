// Branches of ConfigUpdateAction.kt that belong to other libraries or products, moved here unchanged (out of the build).
import adnetwork.state.ResultHandler
import app.connection.ConnectionClient

            3 -> (receiver as ConnectionClient).let { conn ->
                conn.runCommand(
                    "stopConnection",
                    ResultHandler(
                        conn,
                        2
                    )
                )
            }

            else -> (receiver as ConnectionClient).disconnect()
