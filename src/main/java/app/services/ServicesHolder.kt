/*
 * The billboard's network services: the report API that posts events and callback reports and
 * calls callback URLs.
 */
package app.services

import app.billboard.ReportApi

class ServicesHolder(val reportApi: ReportApi)
