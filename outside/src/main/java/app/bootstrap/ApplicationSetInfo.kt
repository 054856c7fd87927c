/*
 * Value holder for an optional scope and id whose equality, hash and text all use both fields.
 */
package app.bootstrap

class ApplicationSetInfo(
    val scope: Int?,
    val id: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApplicationSetInfo) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (scope != other.scope) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hash is 31 times the id hash plus the scope hash, nulls counting as 0; e.g. id null and
        // scope 2 gives 0 * 31 + 2 = 2.
        val result = (id?.hashCode() ?: 0) * 31
        return result + (scope?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ApplicationSetInfo(id=$id, scope=$scope)"
    }
}
